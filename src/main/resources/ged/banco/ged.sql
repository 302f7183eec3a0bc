-- Esquema do banco de dados do GED (MariaDB)
CREATE DATABASE IF NOT EXISTS `ged` DEFAULT CHARACTER SET utf8mb4;
USE `ged`;

CREATE TABLE IF NOT EXISTS `entidade` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `cnpj` VARCHAR(20) NOT NULL,
  `nome` VARCHAR(255) NOT NULL,
  `logradouro` VARCHAR(255) NULL,
  `numero` VARCHAR(20) NULL,
  `bairro` VARCHAR(100) NULL,
  `cidade` VARCHAR(100) NULL,
  `estado` VARCHAR(2) NULL,
  `cep` VARCHAR(10) NULL,
  `assinatura` VARCHAR(255) NULL
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `sessao` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `nome` VARCHAR(255) NOT NULL,
  `descricao` TEXT NULL,
  `entidade` INT NULL,
  FOREIGN KEY (`entidade`) REFERENCES `entidade` (`codigo`)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `relacaosessao` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `sessaoPai` INT NOT NULL,
  `sessaoFilho` INT NOT NULL,
  FOREIGN KEY (`sessaoPai`) REFERENCES `sessao` (`codigo`),
  FOREIGN KEY (`sessaoFilho`) REFERENCES `sessao` (`codigo`)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `tipoarquivo` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `nome` VARCHAR(255) NOT NULL,
  `descricao` TEXT NULL
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `tiposessao` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `tipoarquivo` INT NOT NULL,
  `sessao` INT NOT NULL,
  FOREIGN KEY (`tipoarquivo`) REFERENCES `tipoarquivo` (`codigo`),
  FOREIGN KEY (`sessao`) REFERENCES `sessao` (`codigo`)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `exercicio` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `anoExercicio` INT NOT NULL,
  `sessao` INT NOT NULL,
  FOREIGN KEY (`sessao`) REFERENCES `sessao` (`codigo`)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `mes` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `numeroMes` INT NOT NULL,
  `nomeMes` VARCHAR(20) NOT NULL,
  `exercicio` INT NOT NULL,
  FOREIGN KEY (`exercicio`) REFERENCES `exercicio` (`codigo`)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `arquivo` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `nome` VARCHAR(255) NOT NULL,
  `numero` VARCHAR(50) NOT NULL,
  `descricao` TEXT NULL,
  `arquivo` LONGBLOB NOT NULL,
  `nomeArquivo` VARCHAR(255) NOT NULL,
  `extensao` VARCHAR(10) NOT NULL,
  `pasta` VARCHAR(255) NULL,
  `dataCriacao` DATETIME NOT NULL,
  `tipo` INT NOT NULL,
  `mes` INT NOT NULL,
  FOREIGN KEY (`tipo`) REFERENCES `tipoarquivo` (`codigo`),
  FOREIGN KEY (`mes`) REFERENCES `mes` (`codigo`)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `usuario` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `nome` VARCHAR(255) NOT NULL,
  `login` VARCHAR(50) NOT NULL UNIQUE,
  `senha` VARCHAR(255) NOT NULL,
  `status` INT NOT NULL,
  `tipo` INT NOT NULL
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `usuariosessao` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `usuario` INT NOT NULL,
  `sessao` INT NOT NULL,
  `permissao` INT NOT NULL,
  FOREIGN KEY (`usuario`) REFERENCES `usuario` (`codigo`),
  FOREIGN KEY (`sessao`) REFERENCES `sessao` (`codigo`)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `auditoria` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `acao` VARCHAR(50) NOT NULL,
  `objeto` VARCHAR(100) NOT NULL,
  `alvo` TEXT NULL,
  `dataHora` DATETIME NOT NULL,
  `usuario` INT NOT NULL,
  FOREIGN KEY (`usuario`) REFERENCES `usuario` (`codigo`)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `lbr` (
  `codigo` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `lbd` INT NOT NULL,
  `de` VARCHAR(255) NULL,
  `sa` VARCHAR(255) NULL,
  `sn` VARCHAR(255) NULL
) ENGINE=InnoDB;

-- Usuário inicial admin, senha admin (gravada com hash, como Utilidades.geraHashSenha)
INSERT IGNORE INTO `usuario` (`nome`, `login`, `senha`, `status`, `tipo`) VALUES ('Administrador', 'admin', 'pbkdf2$vseiYTiiXIx3uv52g1xwgQ==$vK25myi4kNRnfKMpKU7qgOoxYRc4EJBZctxoZtCtMoo=', 1, 0);
